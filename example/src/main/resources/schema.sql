create table if not exists item (
    id bigint auto_increment primary key,
    name varchar(100) not null
);
